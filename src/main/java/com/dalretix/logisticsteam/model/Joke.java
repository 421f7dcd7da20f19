/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dalretix.logisticsteam.model;

public class Joke {
}
