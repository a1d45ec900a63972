/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

public class RouteDetail {
}
