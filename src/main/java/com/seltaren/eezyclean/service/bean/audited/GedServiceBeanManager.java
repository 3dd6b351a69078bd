/*
 * Synchronises the stored document nodes with a received list. A received node updates the stored
 * node with the same uuid, or is created if none exists. Every stored node, active or not, whose
 * uuid was not received is then marked inactive.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyandroidlib.service.bean.server.NodeServerBean;

import java.util.ArrayList;
import java.util.List;

public class GedServiceBeanManager extends AbstractServiceBeanManager {
	List<NodeServerBean> nodes = new ArrayList<NodeServerBean>();

	public GedServiceBeanManager() {
		super();
	}

	@Override
	public void injectData() throws PlatformException {
		// The deactivation pass sits inside this check, so an empty or null received list leaves
		// all stored nodes untouched.
		if ((nodes != null) && !nodes.isEmpty()) {
			List<String> uuids = new ArrayList<String>();
			for (NodeServerBean nodeServerBean : nodes) {
				uuids.add(nodeServerBean.getUuid());
				// An existing node is passed to update() so the received values are applied to the
				// stored entity; create() builds a new entity only when the uuid is unknown.
				Node node = NodeDAO.getInstance().findByUuid(nodeServerBean.getUuid());
				if (node == null) {
					node = nodeServerBean.create();
				} else {
					node = nodeServerBean.update(node);
				}
				NodeDAO.getInstance().createOrUpdate(node);
			}
			List<Node> nodesIn = NodeDAO.getInstance().findAllActiveOrNot();
			if ((nodesIn != null) && !nodesIn.isEmpty()) {
				desactivateMissingNodes(nodesIn);
			}
		}
	}

	// Deactivates every stored node whose uuid is not among the received nodes
	private void desactivateMissingNodes(List<Node> nodes) throws DatabaseException {
		boolean found = false;
		for (Node node : nodes) {
			found = false;
			for (NodeServerBean n : this.nodes) {
				// Uuids are compared ignoring case, so "ABC" and "abc" count as the same node.
				if (n.getUuid().equalsIgnoreCase(node.getUuid())) {
					found = true;
					break;
				}
			}
			if (!found) {
				node.setActive(false);
				NodeDAO.getInstance().createOrUpdate(node);
			}
		}
	}

	public List<NodeServerBean> getNodes() {
		return nodes;
	}

	public void setNodes(List<NodeServerBean> nodes) {
		this.nodes = nodes;
	}
}
