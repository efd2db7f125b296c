// Stands in for the valuesfeng picker (io.valuesfeng.picker.engine.ImageLoaderEngine): the picker's image loading,
// which the system picker used here does itself.
package io.valuesfeng.picker.engine;

public class ImageLoaderEngine {
}
