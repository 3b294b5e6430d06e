// Replacement for the coolerfall downloader's Priority (only the value the app uses).
package com.coolerfall.download;

public enum Priority {
    HIGH
}
