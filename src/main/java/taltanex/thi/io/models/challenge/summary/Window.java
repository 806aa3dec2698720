package taltanex.thi.io.models.challenge.summary;

/**
 * A summary window; ThiApi registers WindowDeserializer for it. No code reads its members.
 */
public class Window {
}
