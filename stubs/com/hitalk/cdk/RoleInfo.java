/*
 * Stand-in for the platform SDK's role data (not rebuilt here).
 */
package com.hitalk.cdk;

import java.util.Date;

public class RoleInfo {
    private String openId, snOpenId, areaId, areaName, roleId, roleName;
    private int roleLevel, vipGrade, moneyNum, roleTurnup, rolePower;
    private Date createTime;

    public void setOpenId(String openId) { this.openId = openId; }
    public void setSnOpenId(String snOpenId) { this.snOpenId = snOpenId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public int getRoleLevel() { return roleLevel; }
    public void setVipGrade(int vipGrade) { this.vipGrade = vipGrade; }
    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
    public void setRoleTurnup(int roleTurnup) { this.roleTurnup = roleTurnup; }
    public void setRolePower(int rolePower) { this.rolePower = rolePower; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }

    @Override
    public String toString() {
        return "role " + roleId + " " + roleName + " of " + openId + "/" + snOpenId + " in " + areaId + " " + areaName
                + " lv" + roleLevel + " turnup" + roleTurnup + " vip" + vipGrade + " money" + moneyNum + " power"
                + rolePower + " created " + createTime;
    }
}
