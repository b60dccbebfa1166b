/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package s4;

/** The client's adapter loader. */
public class lt {
}
