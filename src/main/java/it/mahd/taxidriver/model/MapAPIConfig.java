/*
 * Declares the MapAPIConfig type, which has no fields or methods.
 */
package it.mahd.taxidriver.model;

public class MapAPIConfig {
}
