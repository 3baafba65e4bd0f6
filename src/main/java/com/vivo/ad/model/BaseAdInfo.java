/*
 * Describes one ad slot parsed from JSON: a name, an integer type code, up to three AdLayoutSize
 * materials (main, backup and size), an optional AdDisplayConfig, a priority and a group index.
 * Most behaviour depends on the type code, which a set of predicates sort into overlapping
 * categories such as click, download, preload and video. isValid combines these checks: it needs a
 * non-empty name and, depending on the type, valid main and backup materials and a usable size
 * material. Setters let callers replace materials, config and type after parsing, so an object's
 * validity can change over its life.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseAdInfo implements Serializable {
    private AdLayoutSize backupMaterial;
    private AdDisplayConfig extra = null;
    private int groupIndex;
    private AdLayoutSize mainMaterial;
    private int priority;
    private String name;
    private AdLayoutSize sizeMaterial;
    /**
     * -1 marks an unset type. It matches none of the type predicates and falls through isValid's
     * switch to false.
     */
    private int type = -1;

    /**
     * Every nested object is optional. A missing one leaves its field null, and isValid and
     * hasValidSize treat a null field as a failure.
     */
    public BaseAdInfo(JSONObject json) {
        this.name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{62302, 43, 44, 50}), json);
        // Passes -1 as the fallback, so JSON without a type leaves the object in the unset state.
        this.type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46146, 54, 59, 50, 39}), json, -1);
        JSONObject assetsJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{4865, 99, 116, 117, 117, 110,
                111, 64, 115, 100, 96}), json);
        if (assetsJson != null) {
            this.mainMaterial = new AdLayoutSize(assetsJson);
        }

        // assetsJson is reused for each nested lookup. Each read overwrites it before the null
        // check, so one field's object never leaks into the next field.
        assetsJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{44518, 133, 138, 143, 133, 141, 167,
                148, 131, 135}), json);
        if (assetsJson != null) {
            this.backupMaterial = new AdLayoutSize(assetsJson);
        }

        assetsJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{27408, 99, 124, 121, 116, 117, 81, 98,
                117, 113}), json);
        if (assetsJson != null) {
            this.sizeMaterial = new AdLayoutSize(assetsJson);
        }

        // The display config goes into extra, and setExtraIndex later writes into this same
        // object.
        assetsJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{44619, 63, 57, 34, 44, 44, 46, 57, 31,
                35, 57, 46, 56, 35, 36, 39, 47}), json);
        if (assetsJson != null) {
            this.extra = new AdDisplayConfig(assetsJson);
        }

        this.priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{52052, 56, 53, 45, 59, 33, 32}), json);
        // Group index falls back to 1, unlike priority, which uses the parser's two-argument
        // default.
        this.groupIndex = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{20319, 44, 60, 58, 49, 58, 11, 38, 47,
                58}), json, 1);
    }

    public void setMainMaterial(AdLayoutSize mainMaterial) {
        this.mainMaterial = mainMaterial;
    }

    public void setExtra(AdDisplayConfig extra) {
        this.extra = extra;
    }

    public AdLayoutSize getMainMaterial() {
        return this.mainMaterial;
    }

    public AdLayoutSize getBackupMaterial() {
        return this.backupMaterial;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getGroupIndex() {
        return this.groupIndex;
    }

    public AdLayoutSize getSizeMaterial() {
        return this.sizeMaterial;
    }

    public AdDisplayConfig getExtra() {
        return this.extra;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The interactive types are 2, 13, 16 and 20. Of these, 13, 16 and 20 also count as video or
     * preload types.
     */
    public boolean isInteractive() {
        return this.type == 2 || this.type == 20 || this.type == 16 || this.type == 13;
    }

    /**
     * The download types 1, 12, 15 and 19 sit one code below the interactive set: 2→1, 13→12,
     * 16→15 and 20→19.
     */
    public boolean isDownloadType() {
        return this.type == 1 || this.type == 19 || this.type == 15 || this.type == 12;
    }

    public boolean isFullScreenType() {
        return this.type == 1 || this.type == 2 || this.type == 9 || this.type == 11 || this.type == 3 || this.type == 7;
    }

    public boolean isSpecialType() {
        return isSpecialType(this.type);
    }

    /**
     * The static forms let callers classify a raw type code without building an instance. The
     * instance methods just pass this.type.
     */
    public static boolean isSpecialType(int type) {
        return type == 5;
    }

    public boolean isVideoAction() {
        return isVideoAction(this.type);
    }

    public static boolean isVideoAction(int type) {
        // The video types are 12, 13, 14, 18, 19, 20 and 21.
        return type == 13 || type == 18 || type == 12 || type == 14 || type == 21 || type == 19 || type == 20;
    }

    public boolean isPreloadType() {
        return isPreloadType(this.type);
    }

    public static boolean isPreloadType(int type) {
        return type == 3 || type == 4 || type == 7 || type == 15 || type == 16 || type == 17 || type == 18 || type == 19 || type == 20 || type == 21;
    }

    /**
     * Accepts two shapes: radius and offset both strictly positive, or both exactly -1. For
     * example, radius 2.0 with offset 3.0 passes and -1 with -1 passes, but 2.0 with -1 fails, and
     * so does a radius of 0. A null size material always fails.
     */
    public boolean hasValidSize() {
        return this.sizeMaterial != null && (this.sizeMaterial.getRadius() > 0.0F && this.sizeMaterial.getOffset() > 0.0F || this.sizeMaterial.getRadius() == -1.0F && this.sizeMaterial.getOffset() == -1.0F);
    }

    public boolean isClickType() {
        return isClickType(this.type);
    }

    public boolean isNativeType() {
        return this.type == 11;
    }

    /**
     * TextUtils.isEmpty rejects both a null and an empty name at once. Otherwise the type decides
     * which pieces must be present. The switch lists four groups, and any type outside them, for
     * instance 8, 10 or 11, is never valid.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(this.name)) {
            return false;
        } else {
            switch (this.type) {
                case 0:
                case 4:
                case 7:
                case 18:
                    // Types 0, 4, 7 and 18 need both materials to be valid but have no size check.
                    if (this.mainMaterial != null && this.mainMaterial.isValid() && this.backupMaterial != null && this.backupMaterial.isValid()) {
                        return true;
                    }
                    break;
                case 3:
                case 5:
                case 9:
                    if (this.mainMaterial != null && this.mainMaterial.isValid()) {
                        return true;
                    }
                    break;
                case 1:
                case 2:
                case 6:
                case 15:
                case 16:
                case 17:
                    // Here the size material must also pass hasValidSize. For example, type 2 with
                    // a valid main material but a null size material is rejected.
                    if (this.mainMaterial != null && this.mainMaterial.isValid() && this.hasValidSize()) {
                        return true;
                    }
                    break;
                case 12:
                case 13:
                case 14:
                case 19:
                case 20:
                case 21:
                    // This is the strictest group: it needs both materials and a valid size.
                    if (this.mainMaterial != null && this.mainMaterial.isValid() && this.backupMaterial != null && this.backupMaterial.isValid() && this.hasValidSize()) {
                        return true;
                    }
                    break;
            }

            return false;
        }
    }

    public boolean isSpecialFlow() {
        return this.type == 6 || this.type == 14 || this.type == 21 || this.type == 17;
    }

    public void setBackupMaterial(AdLayoutSize backupMaterial) {
        this.backupMaterial = backupMaterial;
    }

    public void setSizeMaterial(AdLayoutSize sizeMaterial) {
        this.sizeMaterial = sizeMaterial;
    }

    public void setExtraIndex(int extraIndex) {
        // With no display config the index is dropped, so this call does nothing unless extra was
        // parsed or set first.
        if (this.extra != null) {
            this.extra.setAdStyle(extraIndex);
        }

    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSupportedType() {
        return isSupportedType(this.type);
    }

    /**
     * The supported types are 0, 4, 7 and 9 plus every video type. So type 3 can pass isValid yet
     * is not supported.
     */
    public static boolean isSupportedType(int type) {
        return type == 0 || type == 4 || type == 7 || type == 9 || isVideoAction(type);
    }

    /**
     * Leaves every field at its declared default, with type -1 and extra null, for callers that
     * fill the object through setters.
     */
    public BaseAdInfo() {
    }

    public static boolean isClickType(int type) {
        // The click types are the download and interactive sets plus 9.
        return type == 1 || type == 2 || type == 9 || type == 13 || type == 12 || type == 20 || type == 19 || type == 16 || type == 15;
    }

    /**
     * Uses the same set as isClickType but without 9. It tests its argument, not this.type.
     */
    public boolean isLandingType(int type) {
        return type == 1 || type == 2 || type == 13 || type == 12 || type == 20 || type == 19 || type == 16 || type == 15;
    }
}
