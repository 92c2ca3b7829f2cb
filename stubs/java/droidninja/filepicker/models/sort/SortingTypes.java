/*
 * Stand-in for droidninja filepicker (stubs/, see README): the library is not served from Maven Central.
 * The document sort orders; the stand-in picker sorts by name.
 */
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name, none
}
