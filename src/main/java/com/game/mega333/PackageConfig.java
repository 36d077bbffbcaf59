/*
 * Lists the files of a package, each with its checksum, along with their download URL.
 */
package com.game.mega333;

import java.util.List;

public class PackageConfig {
    public List<PackageFiles> files;
    public String downloadURL;
}
