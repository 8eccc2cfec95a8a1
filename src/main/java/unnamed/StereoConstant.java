package unnamed;
public class StereoConstant {}
