package com.pelrezo.panostitch.d;

class FileType {

    final String extension;
    final long size;

    FileType(String extension, long size) {
        this.extension = extension;
        this.size = size;
    }

    static FileType fromFileName(String fileName) {
        // Matches by file suffix, ignoring case. The first match in supported order wins,
        // otherwise fallback.
        for (FileType type : FileTypes.supported) {
            if (fileName.substring(fileName.length() - type.extension.length()).equalsIgnoreCase(type.extension)) {
                return type;
            }
        }
        return FileTypes.fallback;
    }
}
