/*
 * Renders a DOM tree as indented text, one line per node, for inspection. dump resets the shared
 * buffer and depth, then dumpNode recurses. For each node it writes the indent, a type tag, and
 * the name, prefix, local name and value fields from appendNodeInfo, then walks the children one
 * level deeper. Element attributes and doctype entities are dumped two levels deeper than their
 * owner, before the owner's children.
 */
package app.util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XmlDumper {

    /**
     * One buffer is reused by every dump on this instance, so dumps on the same instance must not
     * overlap.
     */
    private final StringBuilder out = new StringBuilder();
    public static final String DEFAULT_INDENT = " ";

    /**
     * Number of indent strings written before the current node's line; dumpNode raises and lowers
     * it in pairs, so it always returns to its entry value.
     */
    private int depth;
    private String indent;

    public XmlDumper(String indent) {
        super();
        this.indent = indent;
    }

    public XmlDumper() {
        this(DEFAULT_INDENT);
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public String dump(Document doc) {
        out.setLength(0); // Clear buffer for reuse.
        this.depth = 0;
        dumpNode(doc);
        String s = out.toString();
        // Clearing again after copying out leaves no dumped text in the buffer between calls.
        out.setLength(0);
        return s;
    }

    private void dumpNode(Node node) {
        appendIndent();

        short type = node.getNodeType();
        switch (type) {
            case Node.ATTRIBUTE_NODE:
                out.append("ATTR:");
                appendNodeInfo(node);
                break;

            case Node.CDATA_SECTION_NODE:
                out.append("CDATA:");
                appendNodeInfo(node);
                break;

            case Node.COMMENT_NODE:
                out.append("COMM:");
                appendNodeInfo(node);
                break;

            case Node.DOCUMENT_FRAGMENT_NODE:
                out.append("DOC_FRAG:");
                appendNodeInfo(node);
                break;

            case Node.DOCUMENT_NODE:
                out.append("DOC:");
                appendNodeInfo(node);
                break;

            case Node.DOCUMENT_TYPE_NODE:
                out.append("DOC_TYPE:");
                appendNodeInfo(node);

                // Show the entities.
                NamedNodeMap entities = ((DocumentType) node).getEntities();
                depth += 2;
                for (int i = 0; i < entities.getLength(); i++) {
                    Entity entity = (Entity) entities.item(i);
                    dumpNode(entity);
                }
                depth -= 2;
                break;

            case Node.ELEMENT_NODE:
                out.append("ELEM:");
                appendNodeInfo(node);

                NamedNodeMap attributes = node.getAttributes();
                // Example with the default one-space indent: an element at depth 1 prints after
                // one space, its attributes at depth 3 after three spaces, and its child nodes at
                // depth 2 after two. Each attribute's own children, walked by the recursive call,
                // land at depth 4.
                depth += 2; // Show attributes more indented.
                for (int i = 0; i < attributes.getLength(); i++) {
                    Node attr = attributes.item(i);
                    dumpNode(attr);
                }
                depth -= 2;
                break;

            case Node.ENTITY_NODE:
                out.append("ENT:");
                appendNodeInfo(node);
                break;

            case Node.ENTITY_REFERENCE_NODE:
                out.append("ENT_REF:");
                appendNodeInfo(node);
                break;

            case Node.NOTATION_NODE:
                out.append("NOTATION:");
                appendNodeInfo(node);
                break;

            case Node.PROCESSING_INSTRUCTION_NODE:
                out.append("PROC_INST:");
                appendNodeInfo(node);
                break;

            case Node.TEXT_NODE:
                out.append("TEXT:");
                appendNodeInfo(node);
                break;
        }

        // Show children (including attribute children).
        depth++;
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            dumpNode(child);
        }
        depth--;
    }

    private void appendNodeInfo(Node node) {
        out.append(" nodeName=\"" + node.getNodeName() + "\"");
        String prefix = node.getPrefix();
        // Prefix and local name are appended only when the node reports them; a null value means
        // the field is left out rather than printed as empty quotes.
        if (prefix != null)
            out.append(" pre=\"" + prefix + "\"");
        String localName = node.getLocalName();
        if (localName != null)
            out.append(" local=\"" + localName + "\"");

        String value = node.getNodeValue();
        if (value != null) {
            out.append(" nodeValue=");
            // Values that are blank after trimming, such as indentation text between elements,
            // print as the [WS] marker instead of raw line breaks and spaces.
            if (value.trim().equals("")) {
                // Whitespace
                out.append("[WS]");
            } else {
                out.append("\"" + node.getNodeValue() + "\"");
            }
        }

        out.append("\n");
    }

    private void appendIndent() {
        for (int i = 0; i < depth; i++)
            out.append(indent);
    }
}
