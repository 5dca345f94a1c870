/*
 * Holds a game role's id, name, race, career, server and level, and turns them to and from a
 * tagged binary form through the codec reader and writer. readFrom and writeTo give each field the
 * same tag, 0 to 5 in declaration order, so a role that is written and read back keeps its values.
 * Strings start empty and level starts at -1.
 */
package cn.peltarex.sdk.api.ga.data;

import cn.peltarex.codec.ByteReader;
import cn.peltarex.codec.ByteWriter;
import cn.peltarex.codec.ProtoMessage;

public class Role extends ProtoMessage implements Cloneable {

    protected String roleId = "";
    protected String roleName = "";
    protected String race = "";
    protected String career = "";
    protected String gameSvr = "";

    /**
     * -1 marks an unset level, and RoleHelper only treats levels above zero as real.
     */
    protected int level = -1;

    public String getCareer() {
        return career;
    }

    public String getGameSvr() {
        return gameSvr;
    }

    public int getLevel() {
        return level;
    }

    public String getRace() {
        return race;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    @Override
    public void readFrom(ByteReader byteReader) {
        // Each field is read by the tag writeTo gives it, so changing a tag on one side alone
        // would put values into the wrong fields.
        this.roleId = byteReader.readString(0, false);
        this.roleName = byteReader.readString(1, false);
        this.race = byteReader.readString(2, false);
        this.career = byteReader.readString(3, false);
        this.gameSvr = byteReader.readString(4, false);
        this.level = byteReader.readInt(this.level, 5, false);
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setGameSvr(String gameSvr) {
        this.gameSvr = gameSvr;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public void writeTo(ByteWriter byteWriter) {
        // Null strings are skipped, so only fields with a value get a tag, while level has no null
        // case and is always written.
        if (this.roleId != null) {
            byteWriter.writeString(this.roleId, 0);
        }
        if (this.roleName != null) {
            byteWriter.writeString(this.roleName, 1);
        }
        if (this.race != null) {
            byteWriter.writeString(this.race, 2);
        }
        if (this.career != null) {
            byteWriter.writeString(this.career, 3);
        }
        if (this.gameSvr != null) {
            byteWriter.writeString(this.gameSvr, 4);
        }
        byteWriter.writeInt(this.level, 5);
    }
}
