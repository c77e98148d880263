/* Stand-in for WiEngine's dialog transition: how a dialog appears (nothing is animated here). */
package com.wiyun.engine.dialog;

public class DialogTransition {
}
