/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package t3;

/** The SDK's start-up status. */
public interface b_2 {
}
