package welroren.secsignersigg;

import java.util.Iterator;

/**
 * Provides different set operations on sets of nodes
 */
class SetOperations {

    /**
     * All operations are static and return new sets without changing their inputs.
     */
    public SetOperations() {
    }

    /**
     * Creates the intersection of two given node sets
     *
     * @param setA first set
     * @param setB second set
     *
     * @return the intersection
     */
    public static NodeSet intersect(NodeSet setA, NodeSet setB) {
        // The result keeps setA's iteration order; membership in setB is decided by containsNode.
        NodeSet resultSet = new NodeSet();

        Iterator itA = setA.iterator();
        while (itA.hasNext()) {
            XmlNode node = (XmlNode) itA.next();
            if (setB.containsNode(node)) {
                resultSet.addNode(node);
            }
        }
        return resultSet;
    }

    /**
     * Calculates the set difference of the node sets A and B
     *
     * @param setA first set
     * @param setB second set
     *
     * @return the set difference
     */
    public static NodeSet difference(NodeSet setA, NodeSet setB) {
        // Nodes of setA absent from setB are kept in setA's order.
        NodeSet resultSet = new NodeSet();

        Iterator itA = setA.iterator();
        while (itA.hasNext()) {
            XmlNode node = (XmlNode) itA.next();
            if (!setB.containsNode(node)) {
                resultSet.addNode(node);
            }
        }
        return resultSet;
    }

    /**
     * Calculates the set union of the node sets A and B.
     *
     * @param setA first set
     * @param setB second set
     *
     * @return the set union
     */
    public static NodeSet union(NodeSet setA, NodeSet setB) {
        NodeSet unionSet = new NodeSet();

        unionSet.addAllNodes(setA);
        unionSet.addAllNodes(setB);

        return unionSet;
    }
}
