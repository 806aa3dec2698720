package taltanex.thi.io.network.deserializers;

import taltanex.thi.io.models.challenge.summary.Window;

/**
 * Reads a Window from its reply's "data".
 */
public class WindowDeserializer extends DataDeserializer<Window> {
}
