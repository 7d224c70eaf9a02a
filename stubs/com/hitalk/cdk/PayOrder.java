/*
 * Stand-in for the platform SDK's payment order (not rebuilt here).
 */
package com.hitalk.cdk;

public class PayOrder {
    private String openId, snOpenId, areaId, areaName, roleId, roleName, productId, productName;
    private String productDescribe, gameOrderNo, extension, sign;
    private int roleLevel, vipGrade, amount, timestamp;

    public void setOpenId(String openId) { this.openId = openId; }
    public void setSnOpenId(String snOpenId) { this.snOpenId = snOpenId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setVipGrade(int vipGrade) { this.vipGrade = vipGrade; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDescribe(String productDescribe) { this.productDescribe = productDescribe; }
    public void setGameOrderNo(String gameOrderNo) { this.gameOrderNo = gameOrderNo; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
    public void setSign(String sign) { this.sign = sign; }
}
