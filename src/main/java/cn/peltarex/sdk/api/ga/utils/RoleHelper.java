/*
 * Loads the current role from a Base64 string kept in preferences under DC_Role_Info and decodes
 * it into a Role. It then either adds the role's fields to an event map or raises its stored
 * level. Both public actions do nothing unless isUsing is true, and both need a role to be stored
 * already.
 */
package cn.peltarex.sdk.api.ga.utils;

import android.text.TextUtils;

import cn.peltarex.codec.Base64Codec;
import cn.peltarex.codec.ByteReader;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.api.ga.data.Role;
import cn.peltarex.sdk.telemetry.PreferenceStore;

import java.util.Map;

public class RoleHelper {

    public static final String DC_SPKEY_ROLE_INFO = "DC_Role_Info";
    public static boolean isUsing = false;

    /**
     * Builds a new Role from storage on each call and returns null when nothing is stored, so
     * callers must check for null.
     */
    public static Role getRole() {
        Role role = null;
        String roleStr = PreferenceStore.getString(ContextProvider.getContext(), DC_SPKEY_ROLE_INFO, "");
        if (!TextUtils.isEmpty(roleStr)) {
            role = new Role();
            role.readFrom(new ByteReader(Base64Codec.decode(roleStr)));
        }
        return role;
    }

    public static void putRoleToEvent(Map map) {
        Role role = getRole();
        if (!isUsing) {
            return;
        }
        if (role != null && !TextUtils.isEmpty(role.getRoleId())) {
            map.put("_DES_RoleId", role.getRoleId() + "");
            // The level is added only when it is above zero, so the default -1 never reaches an
            // event.
            if (role.getLevel() > 0) {
                map.put("_DES_RoleLevel", role.getLevel() + "");
            }
            if (!TextUtils.isEmpty(role.getGameSvr())) {
                map.put("_DES_Gamesvr", role.getGameSvr() + "");
            }
            if (!TextUtils.isEmpty(role.getRace())) {
                map.put("race", role.getRace() + "");
            }
            if (!TextUtils.isEmpty(role.getCareer())) {
                map.put("career", role.getCareer() + "");
            }
            if (!TextUtils.isEmpty(role.getRoleName())) {
                map.put("roleName", role.getRoleName() + "");
            }
        }
    }

    public static void updateRoleLevel(int level) {
        Role role = getRole();
        if (!isUsing) {
            return;
        }
        // The stored level only ever increases
        if ((role != null) && (level > role.getLevel())) {
            // For example, with a stored level of 10, a call with 12 writes 12 back, while a call
            // with 8 or 10 changes nothing. No call has any effect when no role is stored.
            role.setLevel(level);
            String base64 = Base64Codec.encode(role.toByteArray());
            PreferenceStore.putString(ContextProvider.getContext(), DC_SPKEY_ROLE_INFO, base64);
        }
    }

}
