/*
 * Converts analysis parameters to and from tab-separated text. Each block holds name=value
 * entries, each followed by a tab, and ends with "$END$\t". The main parameters form the first
 * block, then one block follows per solid-related set in index order. Deserialization cuts the
 * text back into blocks with getParamsBlock and passes each block to deserializeCommonParams.
 */
package module;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Класс, отвечающий за сериализацию и десериализацию параметров.
 */

public class CSerializer {

    private static Logger logger = LogManager.getLogger(CSerializer.class);

    /**
     * Выполняет сериализацию объекта параметров, представленного интерфейсом ICommonParameters.<br>
     * @param params object to be serialized
     * @return serialized string
     */
    private static String serializeCommonParams(ICommonParameters params) {
        StringBuffer result = new StringBuffer("");
        String[] param_names = params.getParameterNames();
        for (int i=0; i < param_names.length; i++) {
            result.append(param_names[i]);
            result.append("=");
            result.append(params.serializeParameter(param_names[i], -1));
            result.append("\t");
        }

        // The terminator is the only block boundary the reader looks for, so names and values must
        // not contain it or a tab.
        result.append("$END$\t");
        return result.toString();
    }


    public static String serializeParams(IAnalysisParameters params) {
        StringBuffer result = new StringBuffer("");
        result.append(serializeCommonParams(params));

        for (int i=0; i < params.getSolidRelatedParamsCount(); i++) {
            ISolidRelatedParameters srp = params.getSolidRelatedParams(i);
            result.append(serializeCommonParams(srp));

        }

        return result.toString();
    }

    /**
     * Copies text from offset up to the next terminator into result and returns the position just
     * past it (6 is the terminator length). For example, "a=1\t$END$\tb=2\t$END$\t" from 0 yields
     * "a=1\t" and 10, then "b=2\t" and 20, then an empty block and -1. With no terminator left,
     * the rest is copied and -1 returned.
     */
    private static int getParamsBlock(String input, int offset, StringBuffer result) {
        result.setLength(0);

        if ((offset == -1) || (offset >= input.length()))
            return -1;

        int pos = input.indexOf("$END$\t", offset);
        if (pos == -1) {
            result.append(input.substring(offset));
            return -1;
        } else {
            result.append(input.substring(offset, pos));
        }

        return pos + 6;
    }

    /**
     * Выполняет десериализацию объекта параметров, представленного интерфейсом ICommonParameters.<br>
     * @param input    string containing serialized object
     * @param params   object for deserialization where values will be placed
     */
    public static void deserializeCommonParams(String input, ICommonParameters params) {
        logger.debug("deserializing common params '"+input+"'");
        if (params == null) {
            logger.error("CSerializer.deserializeCommonParams params is null!!!");
            return;
        }
        String[] tokens = input.split("\t");
        for (int i=0; i < tokens.length; i++) {
            // Empty tokens and the block terminator carry no parameter.
            if (tokens[i].isEmpty() || tokens[i].startsWith("$END$")) {
                continue;
            }
            // Limit 2 keeps any '=' inside the value; a token without '=' makes subtokens[1]
            // throw.
            String[] subtokens = tokens[i].split("=",2);
            params.deserializeParameter(subtokens[0], subtokens[1]);
        }
    }

    /**
     * The first block fills params itself; each later non-empty block gets a new set from
     * addSolidRelatedParams.
     */
    public static void deserializeParams(String input, IAnalysisParameters params) {
        StringBuffer main_params = new StringBuffer();
        int offset = getParamsBlock(input, 0, main_params);
        deserializeCommonParams(main_params.toString(), params);

        StringBuffer srp_params = new StringBuffer();
        // The loop ends at the first empty block, which getParamsBlock returns once the offset is
        // -1 or at the end of input.
        do {
            logger.debug("getting params block with offset = "+offset);
            offset = getParamsBlock(input, offset, srp_params);
            if (srp_params.length() > 0) {
                ISolidRelatedParameters srp = params.addSolidRelatedParams();
                deserializeCommonParams(srp_params.toString(), srp);
            }
        } while (srp_params.length() > 0);
    }



}
