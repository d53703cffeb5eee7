// Stand-in for the permissions plug-in's handler type, written for this project; BurningMobs 0.3
// only declares a field of it.
package com.nijiko.permissions;

public class PermissionHandler {
}
