/*
 * Empty Serializable type with no fields, so instances carry no data.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

public class CollectShop implements Serializable {
}
