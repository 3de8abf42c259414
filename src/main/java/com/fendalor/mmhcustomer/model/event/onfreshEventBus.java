package com.fendalor.mmhcustomer.model.event;

/**
 * EventBus返回
 */

public class onfreshEventBus {
}
