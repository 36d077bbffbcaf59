/*
 * Holds one asset-directory entry as public path, mode and version strings.
 */
package com.game.mega333;

public class AssetConfig {
    public String path;
    public String mode;
    public String version;
}
