package app.signin.parcel;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Orders Scopes by their scope URI; any argument that is not a Scope throws ClassCastException.
 */
public final class ScopeComparator implements Comparator {
   @Override
   public final int compare(final Object o, final Object o2) {
      final Scope scope = (Scope)o;
      final Scope scope2 = (Scope)o2;
      return scope.getScopeUri().compareTo(scope2.getScopeUri());
   }
}
