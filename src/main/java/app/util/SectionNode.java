package app.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One node of the settings menu: its option (value and labels), its children and its parent. */
public class SectionNode implements Serializable {
    public OcrOptions content = new OcrOptions();
    public List<SectionNode> children = new ArrayList<>();
    /**
     * parent is null at the root. children starts as an empty list, never null, on a new node.
     */
    public SectionNode parent;
}
