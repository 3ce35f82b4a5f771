package ru.midadex.secretcards.images;

import android.support.v4.content.FileProvider;

/**
 * A FileProvider for sharing images with the system.
 */
public class ImageProvider extends FileProvider{
}
