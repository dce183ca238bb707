/*
 * Stand-in for the social SDK's holder of an entity view, handed to its background work.
 */
package com.umeng.socialize.view.abs;

class EntityHolder {
	final EntityView view;

	EntityHolder(EntityView view) {
		this.view = view;
	}
}
