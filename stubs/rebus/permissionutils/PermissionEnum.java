// Replacement for permission-utils' PermissionEnum: only the members this app calls.
package rebus.permissionutils;

import android.Manifest;

public enum PermissionEnum {
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /** The platform permission name, as passed to requestPermissions. */
    @Override
    public String toString() {
        return permission;
    }
}
