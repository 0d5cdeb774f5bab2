package com.pelrezo.panostitch.d;

class FileType {

    final String extension;
    final long size;

    FileType(String extension, long size) {
        this.extension = extension;
        this.size = size;
    }

    static FileType fromFileName(String fileName) {
        // Matches by file suffix, ignoring case; a name shorter than the suffix doesn't match. The
        // first match in supported order wins, otherwise fallback.
        for (FileType type : FileTypes.supported) {
            if (fileName.regionMatches(true, fileName.length() - type.extension.length(), type.extension, 0, type.extension.length())) {
                return type;
            }
        }
        return FileTypes.fallback;
    }
}
