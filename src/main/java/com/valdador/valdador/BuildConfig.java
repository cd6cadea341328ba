package com.valdador.valdador;

public final class BuildConfig {
}
