/*
 * Mutable holder of three public string fields, each starting as an empty string rather than null.
 */
package piper.app.maniya.djmusicmixer;

public class Musicmodel {
    public String id = "";
    public String name = "";
    public String path = "";
}
