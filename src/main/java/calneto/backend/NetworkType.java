/*
 * Enumerates the kinds of network a project can be initialized with.
 */
package calneto.backend;

public enum NetworkType
{
	UNKNOWN,
	ABSTRACT_GRID,
	ABSTRACT_SPIDER,
	ABSTRACT_RANDOM,
	NATIVE_SUMO,
	OPENSTREETMAP
}
