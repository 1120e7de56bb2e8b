/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.bravolin.Yoport.flight.model;

public class JourneyDetails {

}
