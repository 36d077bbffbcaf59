/*
 * Names one package file together with its checksum string.
 */
package com.game.mega333;

public class PackageFiles {
    public String fileName;
    public String checksum;
}
