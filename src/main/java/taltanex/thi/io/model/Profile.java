package taltanex.thi.io.model;

/**
 * The member's profile as the getprofile call returns it.
 */
public class Profile {
}
