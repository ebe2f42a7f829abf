// Stand-in for the ads SDK's object wrapper that o00 names; plain.
package d4;

public interface a_2 {}
