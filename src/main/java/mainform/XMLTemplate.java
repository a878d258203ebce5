package mainform;

public class XMLTemplate {
}
