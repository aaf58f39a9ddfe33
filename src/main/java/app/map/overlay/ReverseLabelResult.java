package app.map.overlay;

// the label of a tapped place, as the reverse-label server answers it; handed on to the listener
public class ReverseLabelResult {
}
