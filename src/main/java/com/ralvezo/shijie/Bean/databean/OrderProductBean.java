/*
 * An empty class with no fields or methods, holding no data.
 */
package com.ralvezo.shijie.Bean.databean;

public class OrderProductBean {
}
