package com.belsario.affairs.business.affairs.parser;

import com.belsario.core.utils.ResultInfoParser;

/**
 * Reads the server's code/message answer (getResult of ResultInfoParser).
 */
public class DoBackBeforeParser extends ResultInfoParser {
}
