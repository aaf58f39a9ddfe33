/*
 * Carries only a public title string, with no other state or behavior.
 */
package app.map.overlay;

public class MapLabel {
    public String title;

}
