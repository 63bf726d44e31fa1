/*
 * Declares a public class that has no fields or methods.
 */
package com.aldenex.graph;

public class GraphConfig {
}
