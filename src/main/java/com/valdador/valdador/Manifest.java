/*
 * Holds an empty nested permission class and no other members.
 */
package com.valdador.valdador;

public final class Manifest {
    public static final class permission {
    }
}
