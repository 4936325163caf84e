/*
 * Builds an HTML string by appending markup to one shared buffer through chained calls. openTag
 * and its wrappers write a complete opening tag and record its name. Tag and FontTag write an
 * element in stages: the constructor emits the unterminated start, attribute calls add
 * name="value" pairs, text ends the start tag and adds content, and close appends the end tag.
 * Every piece lands in the same builder, so toString on either the builder or a tag returns
 * everything written so far.
 */
package app.html;

import java.util.LinkedList;

public class HtmlBuilder {
    private final StringBuilder buffer = new StringBuilder();
    private final LinkedList<String> openTags = new LinkedList();

    public HtmlBuilder openTag(String tag, String attributes) {
        this.openTags.add(tag);
        this.buffer.append('<');
        this.buffer.append(tag);
        // A null attributes string yields a bare tag such as <u>; otherwise one space separates
        // the name from the attribute text.
        if (attributes != null) {
            this.buffer.append(' ').append(attributes);
        }
        this.buffer.append('>');
        return this;
    }

    public HtmlBuilder tag(String tag) {
        openTag(tag, null);
        return this;
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }

    public HtmlBuilder underline() {
        tag("u");
        return this;
    }

    public HtmlBuilder appendChar(char c) {
        this.buffer.append(c);
        return this;
    }

    public HtmlBuilder append(String text) {
        this.buffer.append(text);
        return this;
    }

    public FontTag font() {
        return new FontTag(this);
    }

    public static class FontTag extends HtmlBuilder.Tag {
        public FontTag(HtmlBuilder builder) {
            super(builder, "font");
        }

        public FontTag color(int color) {
            // Only the low 24 bits are kept, so an ARGB value such as 0xFF3366CC drops its alpha
            // and becomes #3366CC.
            colorAttribute(String.format("#%06X", color & 0xFFFFFF));
            return this;
        }

        public FontTag text(String text) {
            // Must come after all attribute calls, since the '>' ends the start tag;
            // font().color(0xFF0000).text("Hi").close() gives <font color="#FF0000">Hi</font>.
            this.builder.appendChar('>').append(text);
            return this;
        }

        public FontTag colorAttribute(String value) {
            this.builder.append(this.separator).append("color=\"").append(value).appendChar('"');
            // The first attribute follows the space written by open, so only later ones need their
            // own leading space.
            this.separator = " ";
            return this;
        }
    }

    public static class Tag {
        final HtmlBuilder builder;
        final String name;
        String separator = "";

        public Tag(HtmlBuilder builder, String name) {
            this.builder = builder;
            this.name = name;
            open();
        }

        public HtmlBuilder close() {
            return builder.append("</").append(name).appendChar('>');
        }

        protected void open() {
            builder.appendChar('<').append(name).appendChar(' ');
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }
}
