/*
 * Lists node control kinds; Node.toXML writes the constant names verbatim.
 */
package calneto.backend;

enum NodeType
{
	priority,
	traffic_light,
	right_before_left,
	unregulated,
	priority_stop,
	traffic_light_unregulated,
	allway_stop,
	rail_signal,
	zipper,
	traffic_light_right_on_red,
	rail_crossing
};
