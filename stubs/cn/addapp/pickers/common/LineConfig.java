// Replacement for addapp pickers' LineConfig: only the members this app calls.
package cn.addapp.pickers.common;

/** Divider settings of the wheel; the list-based SinglePicker draws no wheel dividers. */
public class LineConfig {
}
