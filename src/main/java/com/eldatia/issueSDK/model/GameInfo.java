/*
 * Mutable bean for the current role, filled through setters by the game and read by ZDSDK and the
 * platform. Every field stays null until it is set. serverId has a setter but no getter, so code
 * outside this class has no accessor for it.
 */
package com.eldatia.issueSDK.model;

/**
 * The game's current role: id, name, level, zone and server.
 */
public class GameInfo {
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String zoneId;
	private String zoneName;
	private String serverId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
