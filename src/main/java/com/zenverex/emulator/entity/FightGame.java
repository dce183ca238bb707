/*
 * Serializable game-catalogue record whose fields are all plain values, most of them strings, so
 * any count, level, size or flag must be parsed before it can be compared. It has no logic of its
 * own except getSizeToString. GameStartClickListener reads a FightGame from a view's tag and
 * copies gameid, emulatorshortname, package_name, size, icon and gamename from it into a Game
 * before starting a download.
 */
package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes the win and op objects along with this one, so Win and OP, and each
 * element of the op list, must be serializable too, or writing a FightGame fails with
 * NotSerializableException.
 */
public class FightGame implements Serializable {
    /**
     * Every field from here down to is_handle starts as an empty string, never null, so its getter
     * returns "" until a setter stores something else.
     */
    private String categoryid = "";
    private String categoryshortname = "";
    private String description = "";
    private String fee = "";
    private String filemd5 = "";
    private String maxplayer = "";
    private String minlevel = "";
    private String minplayer = "";
    private String minversion = "";
    private String online = "";
    private String emulatorid = "";
    private String emulatorshortname = "";
    private String gameid = "";
    private String gamename = "";
    private String icon = "";
    private String language = "";
    private String orgname = "";
    private String package_name = "";
    private String size = "";
    /**
     * Both flags hold text rather than booleans; callers compare the string itself.
     */
    private String is_control = "";// 是不是下载后直接自动控制打印
    private String is_handle = "";// 是否手动

    // 联网相关参数
    private String isrank;//是不是排位对战 
    /**
     * This field, isrank above it, and all the network and config fields below start as null,
     * unlike the catalogue fields above, so callers must check for null before comparing them.
     */
    private String ispk;//是不是对战对战 
    private String serverip;
    private String isfast;//是不是快速加入
    /**
     * Starts null, and no constructor fills it.
     */
    private Win win;
	/**
	 * Holds the list passed to setOp as it is; getOp hands back that same object, so changes made
	 * through either are seen by both.
	 */
	private ArrayList<OP> op;

	//config
	private String is_ol;//是不是联网游戏
	/**
	 * Stored as text, with the comment's "1" and "0" as its values, so a check is a string
	 * comparison such as "1".equals(getIs_pk()).
	 */
	private String is_pk;//是不是联网对战 1->是,0->否
	private String minappversion;


    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryshortname() {
        return categoryshortname;
    }

    public void setCategoryshortname(String categoryshortname) {
        this.categoryshortname = categoryshortname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public String getMaxplayer() {
        return maxplayer;
    }

    public void setMaxplayer(String maxplayer) {
        this.maxplayer = maxplayer;
    }

    public String getMinlevel() {
        return minlevel;
    }

    public void setMinlevel(String minlevel) {
        this.minlevel = minlevel;
    }

    public String getMinplayer() {
        return minplayer;
    }

    public void setMinplayer(String minplayer) {
        this.minplayer = minplayer;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getEmulatorid() {
        return emulatorid;
    }

    public void setEmulatorid(String emulatorid) {
        this.emulatorid = emulatorid;
    }

    public String getEmulatorshortname() {
        return emulatorshortname;
    }

    public void setEmulatorshortname(String emulatorshortname) {
        this.emulatorshortname = emulatorshortname;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Appends the letter M to the raw size string without parsing it: a size of "12" gives "12M",
     * and the default empty size gives just "M".
     */
    public String getSizeToString() {
        return this.size + "M";
    }

    public String getIsrank() {
        return isrank;
    }

    public void setIsrank(String isrank) {
        this.isrank = isrank;
    }

    public String getIspk() {
        return ispk;
    }

    public void setIspk(String ispk) {
        this.ispk = ispk;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public String getIsfast() {
        return isfast;
    }

    public void setIsfast(String isfast) {
        this.isfast = isfast;
    }

    public Win getWin() {
        return win;
    }

    public void setWin(Win win) {
        this.win = win;
    }

    public ArrayList<OP> getOp() {
        return op;
    }

    public void setOp(ArrayList<OP> op) {
        this.op = op;
    }

    public String getIs_ol() {
        return is_ol;
    }

    public void setIs_ol(String is_ol) {
        this.is_ol = is_ol;
    }

    public String getIs_pk() {
        return is_pk;
    }

    public void setIs_pk(String is_pk) {
        this.is_pk = is_pk;
    }

    public String getMinappversion() {
        return minappversion;
    }

    public void setMinappversion(String minappversion) {
        this.minappversion = minappversion;
    }


    public String getIs_control() {
        return is_control;
    }

    public void setIs_control(String is_control) {
        this.is_control = is_control;
    }

    public String getIs_handle() {
        return is_handle;
    }

    public void setIs_handle(String is_handle) {
        this.is_handle = is_handle;
    }
}
