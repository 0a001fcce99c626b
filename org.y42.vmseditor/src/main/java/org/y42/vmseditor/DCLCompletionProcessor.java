/*
 * Offers content-assist proposals for DCL command procedures: operators, commands, lexical
 * functions and predefined logical names. The constructor merges the four categories, each kept as
 * three parallel tables (match words, inserted text and display labels), into three sorted static
 * arrays. computeCompletionProposals walks back from the cursor to collect the partly typed word.
 * It then picks every entry whose match word starts with that word in lower case and builds a
 * proposal that replaces the word while keeping the user's upper, lower or mixed case. The other
 * assist features of the interface are switched off by returning null.
 */
package org.y42.vmseditor;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

/**
 * Each category is held as three arrays of equal length that line up by index: the word to match,
 * the text to insert, and the label shown in the pop-up list.
 */
public class DCLCompletionProcessor implements IContentAssistProcessor {

	/*
	 * Liste der DCL Operatoren fuer die Code Completion
	 */
	private static final String dclOperators[] =  {
	  ".and.",	//   Operator - Logical AND
	  ".eq.",	//   Operator - Arithmetic equal
	  ".eqs.",	//   Operator - String equal
	  ".ge.",	//   Operator - Arithmetic greater than or equal
	  ".ges.",	//   Operator - String greater than or equal
	  ".gt.",	//   Operator - Arithmetic greater than
	  ".gts.",	//   Operator - String greater than
	  ".le.",	//   Operator - Arithmetic less than or equal
	  ".les.",	//   Operator - String less than or equal
	  ".lt.",	//   Operator - Arithmetic less than
	  ".lts.",  //   Operator - String less than
	  ".ne.",   //   Operator - Arithmetic not equal
	  ".nes.",  //   Operator - String not equal
	  ".not.",  //   Operator - Logical NOT
	  ".or."    //   Operator - Logical OR
	};
	
	/*
	 * Einfuegetext der Operatoren fuer die Code Completion
	 */
	private static final String dclOperatorsReplace[] = {
		".and.",
		".eq.",
		".eqs.",
		".ge.",
		".ges.",
		".gt.",
		".gts.",
		".le.",
		".les.",
		".lt.",
		".lts.",
		".ne.",
		".nes.",
		".not.",
		".or."
	};
	
	/*
	 * Formatierung fuer bessere Uebersicht in der Code Completion
	 */
	private static final String dclOperatorsDisplay[] = {
		".and. : Operator - Logical AND",
		".eq. : Operator - Arithmetic equal",
		".eqs. : Operator - String equal",
		".ge. : Operator - Arithmetic greater than or equal",
		".ges. : Operator - String greater than or equal",
		".gt. : Operator - Arithmetic greater than",
		".gts. : Operator - String greater than",
		".le. : Operator - Arithmetic less than or equal",
		".les. : Operator - String less than or equal",
		".lt. : Operator - Arithmetic less than",
		".lts. : Operator - String less than",
		".ne. : Operator - Arithmetic not equal",
		".nes. : Operator - String not equal",
		".not. : Operator - Logical NOT",
		".or. : Operator - Logical OR"
	};
	
	/*
	 * DCL Commands
	 */
	private static final String dclCommands[] = {
		"allocate",
		"assign",
		"attach",
		"call",
		"cancel",
		"close",
		"continue",
		"deallocate",
		"deassign",
		"deck",
		"define",
		"else",
		"endif",
		"endsubroutine",
		"eod",
		"eoj",
		"exit",
		"gosub",
		"goto",
		"if",
		"inquire",
		"logout",
		"mcr",
		"on",
		"open",
		"pipe",
		"read",
		"return",
		"run",
		"set",
		"show",
		"spawn",
		"stop",
		"subroutine",
		"then",
		"wait",
		"write"
	};

	/*
	 * Fertigstellung fuer die Code Completion
	 */
	private static final String dclCommandsReplace[] = {
		"allocate device-name[:][,...] [logical-name[:]]",
		"assign equivalence-name[,...] logical-name[:]",
		"attach [process-name]",
		"call label [parameter [...]]",
		"cancel [[node-name::]process-name]",
		"close logical-name[:]",
		"continue",
		"deallocate device-name[:]",
		"deassign [logical-name[:]]",
		"deck",
		"define logical-name equivalence-name[,...]",
		"else",
		"endif",
		"endsubroutine",
		"eod",
		"eoj",
		"exit [status-code]",
		"gosub label",
		"goto label",
		"if expression",
		"inquire symbol-name [prompt-string]",
		"logout",
		"mcr filespec [argument[,...]]",
		"on condition then [$] command",
		"open logical-name[:] filespec",
		"pipe command-sequence [separator command-sequence]...",
		"read logical-name[:] symbol-name",
		"return [status-code]",
		"run filespec",
		"set option",
		"show option",
		"spawn [command-string]",
		"stop [process-name]",
		"subroutine",
		"then",
		"wait delta-time",
		"write logical-name expression[,...]"
	};

	/*
	 * Beschreibung in der Code Completion
	 */
	private static final String dclCommandsDisplay[] = {
		"allocate device-name[:][,...] [logical-name[:]] : Command - Allocate device",
		"assign equivalence-name[,...] logical-name[:] : Command - Create logical name and assign equivalence string",
		"attach [process-name] : Command - Transfer control to process",
		"call label [parameter [...]] : Command - Transfer control to labeled subroutine",
		"cancel [[node-name::]process-name] : Command - Cancel wakeup requests",
		"close logical-name[:] : Command - Close file opened with OPEN",
		"continue : Command - Resume execution that was interrupted by Ctrl/Y or Ctrl/C.",
		"deallocate device-name[:] : Command - Deallocate device",
		"deassign [logical-name[:]] : Command - Cancel logical name assignment",
		"deck : Command - Mark the beginning of an input stream",
		"define logical-name equivalence-name[,...] : Command - Create logical name and assign equivalence string",
		"else : Command - Mark begin of statements when expression tested with IF is false",
		"endif : Command - Mark end of conditional statement started with IF",
		"endsubroutine : Command - Define end of subroutine",
		"eod : Command - Mark the end of an input stream",
		"eoj : Command - Mark the end of a batch job",
		"exit [status-code] : Command - Terminate command procedure or subroutine",
		"gosub label : Command - Transfer control to a labeled subroutine",
		"goto label : Command - Transfer control to a labeled statement",
		"if expression : Command - Test expression",
		"inquire symbol-name [prompt-string] : Command - Read value from SYS$COMMAND",
		"logout : Command - Terminate session",
		"mcr filespec [argument[,...]] : Command - Execute program with arguments",
		"on condition then [$] command : Command - Command to be performed when condition is encountered",
		"open logical-name[:] filespec : Command - Open a file",
		"pipe command-sequence [separator command-sequence]... : Command - Execute commands with pipelining or redirection",
		"read logical-name[:] symbol-name : Command - Read value from input file",
		"return [status-code] : Command - Terminate subroutine",
		"run filespec : Command - Execute program",
		"set option : Command - Defines or changes session, batch job, or system values or characteristics",
		"show option : Command - Displays current status of a process, the system, or devices",
		"spawn [command-string] : Command - Create a subprocess",
		"stop [process-name] : Command - Terminates execution that was interrupted by Ctrl/Y function, or a process",
		"subroutine : Command - Define beginning of a subroutine",
		"then : Command - Mark begin of statements when expression tested with IF is true",
		"wait delta-time : Command - Place process into a wait state for some time",
		"write logical-name expression[,...] : Command - Write value into output file"
};

	/*
	 * Alle DCL Funktionen
	 */
	public static final String dclFunctions[] = {
		"f$context",
		"f$csid",
		"f$cunits",
		"f$cvsi",
		"f$cvtime",
		"f$cvui",
		"f$delta_time",
		"f$device",
		"f$directory",
		"f$edit",
		"f$element",
		"f$environment",
		"f$extract",
		"f$fao",
		"f$fid_to_name",
		"f$file_attributes",
		"f$getdvi",
		"f$getenv",
		"f$getjpi",
		"f$getqui",
		"f$getsyi",
		"f$identifier",
		"f$integer",
		"f$length",
		"f$license",
		"f$locate",
		"f$match_wild",
		"f$message",
		"f$mode",
		"f$multipath",
		"f$parse",
		"f$pid",
		"f$privilege",
		"f$process",
		"f$search",
		"f$setprv",
		"f$string",
		"f$time",
		"f$trnlnm",
		"f$type",
		"f$unique",
		"f$user",
		"f$verify"
};

	/*
	 * Parameter fuer die Code Completion
	 */
	public static final String dclFunctionsReplace[] = {
		"f$context(context-type, context-symbol, selection-item, selection-value, value-qualifier)",
		"f$csid(context-symbol)",
		"f$cunits(number [,fron-units, to-units])",
		"f$cvsi(start-bit,number-of-bits,string)",
		"f$cvtime([input_time] [,output_time_format] [,output_field])",
		"f$cvui(start-bit,number-of-bits,string)",
		"f$delta_time(start-time,end-time)",
		"f$device([search_devnam],[devclass],[devtype],[stream-id])",
		"f$directory()",
		"f$edit(string, edit-list)",
		"f$element(element-number, delimiter, string)",
		"f$environment(item)",
		"f$extract(start,length,string)",
		"f$fao(control-string[,argument[,...]])",
		"f$fid_to_name(device-name,file-id)",
		"f$file_attributes(filespec,item)",
		"f$getdvi(device-name,item[,pathname])",
		"f$getenv(itmlst)",
		"f$getjpi(pid,item)",
		"f$getqui(function,[item],[object-id],[flags])",
		"f$getsyi(item [,node-name] [,cluster-id])",
		"f$identifier(identifier,conversion-type)",
		"f$integer(expression)",
		"f$length(string)",
		"f$license(license-name[,producer-name])",
		"f$locate(substring,string)",
		"f$match_wild(candidate, pattern)",
		"f$message(status-code[,message-component-list])",
		"f$mode()",
		"f$multipath(device-name,item,context-symbol)",
		"f$parse(filespec [,default-spec] [,related-spec] [,field] [,parse-type])",
		"f$pid(context-symbol)",
		"f$privilege(priv-states)",
		"f$process()",
		"f$search(filespec[,stream-id])",
		"f$setprv(priv-states)",
		"f$string(expression)",
		"f$time()",
		"f$trnlnm(logical-name [,table] [,index] [,mode] [,case] [,item])",
		"f$type(symbol-name)",
		"f$unique()",
		"f$user()",
		"f$verify([procedure-value] [,image-value])"
	};

	/*
	 * Beschreibung für die Code Completion
	 */
	public static final String dclFunctionsDisplay[] = {
		"f$context(context-type, context-symbol, selection-item, selection-value, value-qualifier) : Lexical returning null string - Set context",
		"f$csid(context-symbol) : Lexical returning string - Identification number from an OpenVMS Cluster system",
		"f$cunits(number [,fron-units, to-units]) : Lexical returning integer - Converts a number",
		"f$cvsi(start-bit,number-of-bits,string) : Lexical returning Integer - Converts the specified bits in the string to a signed number",
		"f$cvtime([input_time] [,output_time_format] [,output_field]) : Lexical returning string or integer - Converts a time string",
		"f$cvui(start-bit,number-of-bits,string) : Lexical returning Integer - Converts the specified bits in the string to an unsigned number",
		"f$delta_time(start-time,end-time) : Lexical returning string - Calculates the time difference",
		"f$device([search_devnam],[devclass],[devtype],[stream-id]) : Lexical returning string - Device name",
		"f$directory() : Lexical returning string - Current default directory name",
		"f$edit(string, edit-list) : Lexical returning string - Edited string",
		"f$element(element-number, delimiter, string) : Lexical returning string - Element from a string of elements",
		"f$environment(item) : Lexical returning string or integer - Current DCL command environment",
		"f$extract(start,length,string) : Lexical returning string - Substring",
		"f$fao(control-string[,argument[,...]]) : Lexical returning string - Formatted ASCII output",
		"f$fid_to_name(device-name,file-id) : Lexical returning string - File specification",
		"f$file_attributes(filespec,item) : Lexical returning string or integer - File attribute information",
		"f$getdvi(device-name,item[,pathname]) : Lexical returning string or integer - Device information",
		"f$getenv(itmlst) : Lexical returning string - Alpha console variable",
		"f$getjpi(pid,item) : Lexical returning string or integer - Process information",
		"f$getqui(function,[item],[object-id],[flags]) : Lexical returning string or integer - Queue information",
		"f$getsyi(item [,node-name] [,cluster-id]) : Lexical returning string or integer - System information",
		"f$identifier(identifier,conversion-type) : Lexical returning string or integer - Alphanumeric or integer identifier",
		"f$integer(expression) : Lexical returning integer - Value of the expression",
		"f$length(string) : Lexical returning integer - Length of the string",
		"f$license(license-name[,producer-name]) : Lexical returning string - License check",
		"f$locate(substring,string) : Lexical returning integer - Offset of substring",
		"f$match_wild(candidate, pattern) : Lexical returning string - Match",
		"f$message(status-code[,message-component-list]) : Lexical returning string - Message",
		"f$mode() : Lexical returning string - Process mode",
		"f$multipath(device-name,item,context-symbol) : Lexical returning string - Path name",
		"f$parse(filespec [,default-spec] [,related-spec] [,field] [,parse-type]) : Lexical returning string - File specification information",
		"f$pid(context-symbol) : Lexical returning string - Process ID",
		"f$privilege(priv-states) : Lexical returning string - Privilege check",
		"f$process() : Lexical returning string - Process name",
		"f$search(filespec[,stream-id]) : Lexical returning string - File specification",
		"f$setprv(priv-states) : Lexical returning string - Set privilege",
		"f$string(expression) : Lexical returning string - Value of the expression",
		"f$time() : Lexical returning string - Current date and time",
		"f$trnlnm(logical-name [,table] [,index] [,mode] [,case] [,item]) : Lexical returning string or integer - Equivalence or attribute of the logical",
		"f$type(symbol-name) : Lexical returning string - Data type of a symbol",
		"f$unique() : Lexical returning string - Unique string",
		"f$user() : Lexical returning string - User identification code",
		"f$verify([procedure-value] [,image-value]) : Lexical returning integer - Check and set procedure verification"
	};

	/*
	 * Vordefinierte logische Namen (PPFs)
	 */
	private static final String dclPPFs[] = {
		"sys$command",
		"sys$error",
		"sys$input",
		"sys$net",
		"sys$output",
		"sys$pipe"
	};

	/**
	 * Inserted text for the logical names equals the match words because they take no arguments;
	 * like every Replace table, this one must hold one entry per match word in the same order.
	 */
	private static final String dclPPFsReplace[] = {
		"sys$command",
		"sys$error",
		"sys$input",
		"sys$net",
		"sys$output",
		"sys$pipe"
	};

	/**
	 * Labels take the form "inserted text : description"; computeCompletionProposals relies on
	 * each label starting with its inserted text when it swaps in the user's casing.
	 */
	private static final String dclPPFsDisplay[] = {
		"sys$command : Logical name - Initial file for reading input",
		"sys$error : Logical name - Default file for writing system error messages",
		"sys$input : Logical name - Default file for reading input ",
		"sys$net : Logical name - Source process in DECnet task-to-task communication",
		"sys$output : Logical name - Default file for writing output",
		"sys$pipe : Logical name - File in a pipeline-segment-command for reading input"
	};

	/*
	 * Alles fuer den Auto complete: die eigentliche Liste ... 
	 */
	private static String[] proposals;
	/**
	 * Shared by all instances and rebuilt by each constructor call; entry i holds the text
	 * inserted for proposals[i].
	 */
	private static String[] proposalsReplace;
	/**
	 * Entry i holds the pop-up label for proposals[i] and begins with proposalsReplace[i].
	 */
	private static String[] proposalsDisplay;

	/**
	 * Fills the three merged arrays by copying operators, commands, functions and logical names
	 * one after another, then sorts each array on its own.
	 */
	public DCLCompletionProcessor() {
		super();
		// With the tables as given, this is 15 + 37 + 43 + 6 = 101 entries.
		int l = dclOperators.length + dclCommands.length + dclFunctions.length + dclPPFs.length;	
		proposals = new String[l];
		int n = 0;
		System.arraycopy(dclOperators,
				0,
				proposals,
				n,
				dclOperators.length);
		// n is the write offset in the merged array: 0 at first, then 15 after the operators, 52
		// after the commands and 95 after the functions.
		n += dclOperators.length;
		System.arraycopy(dclCommands,
				0,
				proposals,
				n,
				dclCommands.length);
		n += dclCommands.length;
		System.arraycopy(dclFunctions,
				0,
				proposals,
				n,
				dclFunctions.length);
		n += dclFunctions.length;
		System.arraycopy(dclPPFs,
				0,
				proposals,
				n,
				dclPPFs.length);
		// The three arrays are sorted separately, yet index i must still name one entry in all of
		// them. For these tables they sort into the same order because each inserted text and
		// label starts with its match word. For example, "gosub", "gosub label" and its label each
		// land just before their "goto" counterparts. A new entry whose longer text sorts
		// differently from its word would be paired with another entry's text.
		Arrays.sort(proposals);
		
		l = dclOperatorsReplace.length + dclCommandsReplace.length + dclFunctionsReplace.length + dclPPFsReplace.length;
		proposalsReplace = new String[l];
		n = 0;
		System.arraycopy(dclOperatorsReplace,
				0,
				proposalsReplace,
				n,
				dclOperatorsReplace.length);
		n += dclOperatorsReplace.length;
		System.arraycopy(dclCommandsReplace,
				0,
				proposalsReplace,
				n,
				dclCommandsReplace.length);
		n += dclCommandsReplace.length;
		System.arraycopy(dclFunctionsReplace,
				0,
				proposalsReplace,
				n,
				dclFunctionsReplace.length);
		n += dclFunctionsReplace.length;
		System.arraycopy(dclPPFsReplace,
				0,
				proposalsReplace,
				n,
				dclPPFsReplace.length);
		// The inserted texts go through the same merge, in the same category order, and the same
		// sort.
		Arrays.sort(proposalsReplace);
		
		l = dclOperatorsDisplay.length + dclCommandsDisplay.length + dclFunctionsDisplay.length + dclPPFsDisplay.length;
		proposalsDisplay = new String[l];
		n = 0;
		System.arraycopy(dclOperatorsDisplay,
				0,
				proposalsDisplay,
				n,
				dclOperatorsDisplay.length);
		n += dclOperatorsDisplay.length;
		System.arraycopy(dclCommandsDisplay,
				0,
				proposalsDisplay,
				n,
				dclCommandsDisplay.length);
		n += dclCommandsDisplay.length;
		System.arraycopy(dclFunctionsDisplay,
				0,
				proposalsDisplay,
				n,
				dclFunctionsDisplay.length);
		n += dclFunctionsDisplay.length;
		System.arraycopy(dclPPFsDisplay,
				0,
				proposalsDisplay,
				n,
				dclPPFsDisplay.length);
		// The labels are merged and sorted the same way, so they follow the order of the match
		// words.
		Arrays.sort(proposalsDisplay);
	
		// These checks run only when assertions are enabled, and they compare lengths only, not
		// whether entries sorted into line.
		assert (proposals.length == proposalsReplace.length) : "proposals an proposalsReplace Arrays must have the same size:" + proposals.length + "!=" + proposalsReplace.length;
		assert (proposals.length == proposalsDisplay.length) : "proposals an proposalsDisplay Arrays must have the same size:" + proposals.length + "!=" + proposalsDisplay.length;
	}

	/**
	 * Collects the word before the cursor and returns proposals for every entry that starts with
	 * it, or null when none match; an empty word yields the whole list.
	 */
	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer,int documentOffset) {
		ICompletionProposal[] result = null;
		IDocument document = viewer.getDocument();
		// Scanning starts at the character just left of the cursor and moves toward the start of
		// the document.
		int o = documentOffset -1;
		String w = "";
		char c = 0;
		boolean allUpper = true;
		try {
			// Letters, '$', '_' and '.' count as part of the word, so "f$ge" and ".eq" are taken
			// whole, while digits, blanks and other signs end it. A word glued to an operator,
			// such as "a.eq", is also taken whole and then matches nothing.
			while ((o >= 0) && (Character.isLetter(c = document.getChar(o)) || (c == '$') || (c == '_') || (c == '.'))) {
				w = c + w;
				// allUpper stays true only while no lower-case letter has been seen; the
				// characters '$', '_' and '.' leave it unchanged.
				if ((allUpper == true) && (Character.isLowerCase(c))) {
					allUpper = false;
				}
				o--;
			}
		} catch (BadLocationException e) {
			// On a bad offset the stack trace is printed and the characters collected so far are
			// used as the word.
			e.printStackTrace();
		}
		int wl = w.length();
		// A lone "." contains no letters and would otherwise count as upper case; clearing the
		// flag makes "." complete to ".and." rather than ".AND.".
		if (wl == 1 && w.equals(".")) {
			allUpper = false;
		}
		// With no word typed, every entry is offered in its stored lower case and inserted at the
		// cursor, replacing nothing.
		if (wl == 0) {
			result = new ICompletionProposal[proposals.length];
			for (int i = 0; i < proposals.length; i++) {
				// The arguments are the inserted text, its offset, a replaced length of 0, a
				// cursor position at the end of the text, no image, the label, no context
				// information and empty extra information.
				result[i] = new CompletionProposal(proposalsReplace[i], documentOffset, 0, proposalsReplace[i].length(), null,proposalsDisplay[i],null,"");
			}
			return result;
		}
		// Half the list is only a starting capacity; the list grows as needed.
		ArrayList<ICompletionProposal> l = new ArrayList<ICompletionProposal>(proposals.length/2);
		for (int i = 0; i < proposals.length; i++) {
			String s = "";
			// Match words are lower case, so the typed word is lowered before the prefix test. The
			// word must also be shorter than the number of entries (101 here).
			if ((wl < proposals.length) && (proposals[i].startsWith(w.toLowerCase()))) {
				if (allUpper) {
					// All-capital input gives an all-capital insertion: "F$LE" yields
					// "F$LENGTH(STRING)".
					s = proposalsReplace[i].toUpperCase();
				} else {
					// Otherwise the typed characters are kept as typed and the rest comes from the
					// inserted text: "If" gives "If" + " expression" = "If expression".
					s = w + proposalsReplace[i].substring(wl);
				}
				// s has the same length as proposalsReplace[i], and the label begins with that
				// text, so this swaps the label's head for the cased version, for example
				// "F$LENGTH(STRING) : Lexical returning integer - Length of the string".
				String d = s + proposalsDisplay[i].substring(s.length());
				// Offset documentOffset - wl with length wl makes the proposal overwrite the typed
				// word, and the cursor ends after the inserted text.
				l.add(new CompletionProposal (s, documentOffset-wl, wl, s.length(), null, d, null,""));
			}			
		}
		// With no match the result stays null, meaning no proposals are possible.
		if (l.isEmpty() == false) {
			result = l.toArray(new ICompletionProposal[0]);
		}
		return result;
	}

	/**
	 * There are no auto-activation characters, so proposals appear only when content assist is
	 * invoked explicitly.
	 */
	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	/**
	 * Context information is not offered; this method and the next two return null for it.
	 */
	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}

	@Override
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset) {
		return null;
	}

	/**
	 * No error message is reported, even when no proposal matches.
	 */
	@Override
	public String getErrorMessage() {
		return null;
	}

}
