/*
 * Empty class with no members.
 */
package com.valdador.valdador;

public class Constants {
}
