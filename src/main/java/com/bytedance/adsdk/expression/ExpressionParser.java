/*
 * Compiles a text expression once into a node tree and evaluates that tree against named JSON
 * objects. A static chain of parse steps is shared by every instance and tries the parsers in
 * array order; each link hands its parser the rest of the chain as the next step, and the tail
 * consumes nothing. Construction tokenizes at once: the chain is called repeatedly from the
 * current position, collecting nodes in a deque, and fails when a call makes no progress. The
 * collected nodes are then reordered into a list and given to ExprTreeBuilder, whose root node
 * evaluate later calls with a name-to-JSON map.
 */
package com.bytedance.adsdk.expression;

import com.bytedance.adsdk.function.exception.ExpressionParseException;
import com.bytedance.adsdk.function.expression.eval.ExprTreeBuilder;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.function.expression.parse.steps.BracketParser;
import com.bytedance.adsdk.function.expression.parse.steps.DoubleQuoteParser;
import com.bytedance.adsdk.function.expression.parse.steps.KeywordParser;
import com.bytedance.adsdk.function.expression.parse.steps.LiteralParser;
import com.bytedance.adsdk.expr.parse.NumberParser;
import com.bytedance.adsdk.expr.parse.OperatorParser;
import com.bytedance.adsdk.expr.parse.ParserBase;
import com.bytedance.adsdk.expr.parse.SingleQuoteParser;
import com.bytedance.adsdk.function.expression.parse.steps.SpaceParser;
import com.bytedance.adsdk.function.expression.parse.steps.VariableParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表达式解析器
 */
public class ExpressionParser {

    /**
     * 解析步骤链，数组中靠前的解析器先执行。
     */
    private static final ParseStep rootChain;
    /**
     * 顶层执行节点
     */
    private ExprNode rootNode;
    /**
     * 解析过程中产生的节点，字符串解析到语法树的中间过程。
     */
    private Deque<ExprNode> pendingNodes = new LinkedList<>();
    /**
     * 内容解析中的链，决定了解析动作的优先级。
     */
    private final ParseStep matcher;
    /**
     * 字符串表达式
     */
    private String expression;

    static {
        ParserBase[] parsers = new ParserBase[]{
                new SpaceParser(),
                new BracketParser(),
                new DoubleQuoteParser(),
                new SingleQuoteParser(),
                new KeywordParser(),
                new LiteralParser(),
                new NumberParser(),
                new VariableParser(),
                new OperatorParser()
        };
        // 链尾：所有解析器都无法处理时，位置不前进
        ParseStep chain = new ParseStep() {
            // The tail returns the start position unchanged, which is exactly the no-progress
            // signal tokenize turns into an error.
            @Override
            public int parse(String input, int begin, Deque<ExprNode> nodes) {
                return begin;
            }
        };
        // 从后向前包装，每个解析器以已包装好的链作为下一步
        for (int i = parsers.length - 1; i > -1; i--) {
            // Walking backwards makes each wrapper point at the already-built rest; with nine
            // parsers i runs 8 down to 0, so the operator step wraps the tail and the final chain
            // starts at the space step.
            final ParserBase parser = parsers[i];
            // The current chain is copied into a final local because the anonymous class can only
            // capture effectively final variables, and chain itself is reassigned on the next
            // pass.
            final ParseStep next = chain;
            chain = new ParseStep() {
                @Override
                public int parse(String input, int begin, Deque<ExprNode> nodes) {
                    return parser.parse(input, begin, nodes, next);
                }
            };
        }
        rootChain = chain;
    }

    /**
     * 自定义字符串表达式的解析类
     *
     * @param expression 表达式
     * @param matcher    解析步骤链
     */
    private ExpressionParser(String expression, ParseStep matcher) {
        this.matcher = matcher;
        this.expression = expression;
        try {
            // Any exception from tokenizing, including the no-progress IllegalArgumentException,
            // is rethrown as ExpressionParseException carrying the expression text, so compile
            // either returns a parser with its tree built or throws.
            tokenize();
        } catch (Exception e) {
            throw new ExpressionParseException(expression, e);
        }
    }

    /**
     * 编译/解析
     * @param expression 字符串表达式
     * @return 解析对象
     */
    public static ExpressionParser compile(String expression) {
        return new ExpressionParser(expression, rootChain);
    }

    /**
     * 把字符串表达式解析为节点，再组装成语法树。
     */
    private void tokenize() {
        int nowRead = 0;
        final int length = expression.length();
        while (nowRead < length) {
            // 由解析链处理当前位置，返回下一次开始解析的位置
            int nextStart = matcher.parse(expression, nowRead, pendingNodes);

            // 位置没有前进，说明没有解析器能处理当前内容
            if (nextStart == nowRead) {
                // The message ends with the already-consumed prefix: if the chain stalls at
                // position 4 of "a + #b", the text "a + " is appended.
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{4769, 244, 207, 211, 196, 194, 206,
                        198, 207, 200, 219, 196, 197, 129, 196, 217, 209, 211, 196, 210, 210, 200, 206, 207, 141, 129,
                        212, 207, 211, 196, 194, 206, 198, 207, 200, 219, 196, 197, 129, 194, 201, 192, 211, 192, 194,
                        213, 196, 211, 210, 129, 196, 207, 194, 206, 212, 207, 213, 196, 211, 196, 197, 129, 197, 212,
                        211, 200, 207, 198, 129, 209, 192, 211, 210, 200, 207, 198, 155}) + expression.substring(0, nowRead));
            }
            nowRead = nextStart;
        }

        List<ExprNode> nodes = new ArrayList<>();
        ExprNode node;
        // Polling from the front while inserting at index 0 reverses the deque, so nodes held
        // first-to-last as A, B, C end up in the list as C, B, A.
        while ((node = pendingNodes.pollFirst()) != null) {
            nodes.add(0, node);
        }

        rootNode = ExprTreeBuilder.build(nodes, expression, nowRead);
        pendingNodes = null;
    }

    /**
     * 把表达式计算出来
     * @param jsonObject 表达式使用的json数据
     * @return 计算结果
     */
    public <T> T evaluate(JSONObject jsonObject) {
        Map<String, JSONObject> objectMap = new HashMap<>();
        objectMap.put(decrypt_string.decrypt(new int[]{15459, 7, 6, 5, 2, 22, 15, 23, 60, 8, 6, 26}), jsonObject);
        return evaluate(objectMap);
    }

    /**
     * 把表达式计算出来
     * @param objectMap 表达式使用的json数据，按名称对应
     * @return 计算结果
     */
    public <T> T evaluate(Map<String, JSONObject> objectMap) {
        // The cast is unchecked: T is whatever the caller assigns the result to, and a mismatch
        // surfaces as a ClassCastException at the caller, not here.
        return (T) rootNode.evaluate(objectMap);
    }
}
