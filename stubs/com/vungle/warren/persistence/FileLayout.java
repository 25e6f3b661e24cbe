// Stand-in for the Vungle SDK's file layout, a type ServiceLocator wires; plain, with no members.
package com.vungle.warren.persistence;

public interface FileLayout {
}
